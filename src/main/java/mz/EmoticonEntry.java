package mz;

/**
 * One emoticon: the code written in text and the image file that shows it.
 */
public class EmoticonEntry {
    private final String code;
    private final String file;

    public EmoticonEntry(String code, String file) {
        this.code = code;
        this.file = file;
    }

    public String getCode() {
        return code;
    }

    public String getFile() {
        return file;
    }
}
