/* Stand-in for kbeanie image-chooser's ChooserType (the library is not served by any registry):
 * the kinds of choice ImageChooserManager offers, which are also the request codes it starts the
 * picker with. */
package com.kbeanie.imagechooser.api;

public interface ChooserType {

    /** Pick an existing picture from the gallery or files. */
    int REQUEST_PICK_PICTURE = 291;

    /** Take a new picture with the camera. */
    int REQUEST_CAPTURE_PICTURE = 294;
}
