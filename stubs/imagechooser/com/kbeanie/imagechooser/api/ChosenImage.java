/* Stand-in for kbeanie image-chooser's ChosenImage (the library is not served by any registry):
 * the image file ImageChooserManager ended up with. */
package com.kbeanie.imagechooser.api;

public class ChosenImage {

    private final String filePathOriginal;

    ChosenImage(String filePathOriginal) {
        this.filePathOriginal = filePathOriginal;
    }

    /** Path of the full-size image file on this device. */
    public String getFilePathOriginal() {
        return filePathOriginal;
    }
}
