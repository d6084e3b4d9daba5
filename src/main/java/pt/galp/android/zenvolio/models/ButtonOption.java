/*
 * An Option that also carries a BackgroundColors, presumably for a button. The black initializer
 * is always replaced by the constructor argument, even when that argument is null.
 */
package pt.galp.android.zenvolio.models;

public class ButtonOption extends Option {

    private BackgroundColors color = new BackgroundColors("#000000", "#000000", "#000000");

    public ButtonOption(String title, String value, BackgroundColors color) {
        super(title, value);
        this.color = color;
    }

    public BackgroundColors getColor() {
        return color;
    }

    public void setColor(BackgroundColors color) {
        this.color = color;
    }
}
