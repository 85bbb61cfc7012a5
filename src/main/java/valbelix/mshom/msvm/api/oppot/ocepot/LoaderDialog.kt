/*
 * Shows a bare progress spinner as a dialog; whether the user can dismiss it is fixed at
 * construction through isCancelable.
 */
package valbelix.mshom.msvm.api.oppot.ocepot

import android.annotation.SuppressLint
import android.app.DialogFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

@SuppressLint("ValidFragment")
class LoaderDialog(cancelable: Boolean) : DialogFragment() {

    init {
        isCancelable = cancelable
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            ProgressBar(activity)
}
