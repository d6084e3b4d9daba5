/*
 * Holds one grid menu entry: a title, an image resource id, how many lines the title uses, and the
 * MenuGridFragment.GridContent value the entry is tied to.
 */
package pt.galp.android.zenvolio.adapter;

import pt.galp.android.zenvolio.menu.MenuGridFragment;

public class MenuItem {

    private String title;
    private int imageResourceId;
    /**
     * Stays at 2 unless the four-argument constructor or setNumberLines sets another count.
     */
    private int numberLines = 2;
    /**
     * Public with no getter or setter, so callers read and write it directly.
     */
    public MenuGridFragment.GridContent content;

    public MenuItem(String title, int imageResourceId, MenuGridFragment.GridContent content){
        this.title = title;
        this.imageResourceId = imageResourceId;
        this.content = content;
    }

    public MenuItem(String title, int imageResourceId, int numberLines,
                    MenuGridFragment.GridContent content){
        this.title = title;
        this.imageResourceId = imageResourceId;
        this.numberLines = numberLines;
        this.content = content;
    }

    public int getImage(){
        return imageResourceId;
    }

    public void setImage(int imageResourceId){
        this.imageResourceId = imageResourceId;
    }

    public String getTitle(){
        return title;
    }

    public void setTitle(String title){
        this.title = title;
    }

    public int getNumberLines() {
        return numberLines;
    }

    public void setNumberLines(int numberLines) {
        this.numberLines = numberLines;
    }

}
