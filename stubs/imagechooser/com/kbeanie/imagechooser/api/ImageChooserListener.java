/* Stand-in for kbeanie image-chooser's ImageChooserListener (the library is not served by any
 * registry): what ImageChooserManager.submit reports to. */
package com.kbeanie.imagechooser.api;

public interface ImageChooserListener {

    void onImageChosen(ChosenImage image);

    void onError(String reason);
}
