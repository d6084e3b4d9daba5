/*
 * Serializable callback for moving a pager one page forward or back.
 */
package zenvolio.intro;

import java.io.Serializable;

interface DummyPagerListener extends Serializable{
    void nextPage();

    void prevPage();
}
