/*
 * Builds in code a vertical form with a message field and a send button. Pressing the button hands
 * the text, even empty text, to Support.send and closes the dialog at once, without waiting for
 * the reply.
 */
package valbelix.mshom.msvm.api.oppot.ocepot

import android.annotation.SuppressLint
import android.app.DialogFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import valbelix.mshom.msvm.api.data.UiTexts
import valbelix.mshom.msvm.api.kinumem.Support

/**
 * Lint's ValidFragment check expects a no-argument constructor; this annotation silences it for
 * this dialog, which takes one.
 */
@SuppressLint("ValidFragment")
class ContactDialog(private val support: Support) : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = LinearLayout(activity).apply {
        orientation = LinearLayout.VERTICAL
        val message = EditText(activity).apply { hint = UiTexts.CONTACT_HINT }
        addView(message)
        addView(Button(activity).apply {
            text = UiTexts.SEND
            setOnClickListener {
                support.send(message.text.toString())
                dismiss()
            }
        })
    }
}
