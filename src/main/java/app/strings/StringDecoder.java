package app.strings;

public class StringDecoder {

    private static final String[] charTable = {""};
    private static final String[] offsetTable = {""};
    private static final String[] indexTable = {""};

    // Each entry in offsetTable is a 32-bit start offset stored as two chars (low, high);
    // the string spans from its own start to the next entry's start, and each position
    // is resolved through indexTable into charTable.
    public static String decode(int stringIndex) {
        int offInd = stringIndex / 4096;
        int offPos = stringIndex % 4096;

        int normalizedIndex = stringIndex + 1;
        int offInd_2 = normalizedIndex / 4096;
        int offPos_2 = normalizedIndex % 4096;

        String offsetStr = offsetTable[offInd];
        String offsetStr_2 = offsetTable[offInd_2];

        int startIndex = offsetStr.charAt(offPos * 2 + 1) << 16 | offsetStr.charAt(offPos * 2);
        int endIndex = offsetStr_2.charAt(offPos_2 * 2) | offsetStr_2.charAt(offPos_2 * 2 + 1) << 16;

        char[] result = new char[endIndex - startIndex];

        for (int i = 0; i < result.length ; i++) {
            int pos = startIndex + i;
            int indicesInd = pos / 8192;
            int indicesPos = pos % 8192;

            int index = (char) indexTable[indicesInd].charAt(indicesPos);
            int charTabInd = index / 8192;
            int charTabPos = index % 8192;

            char c = charTable[charTabInd].charAt(charTabPos);
            result[i] = c;
        }
        return new String(result);
    }
}
