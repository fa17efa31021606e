/*
 * Stand-in for the leanback library's Row, which is not served here.
 */
package android.support.v17.leanback.widget;

public class Row
{
    private final HeaderItem mHeaderItem;

    public Row(HeaderItem headerItem)
    {
        mHeaderItem = headerItem;
    }

    public final HeaderItem getHeaderItem()
    {
        return mHeaderItem;
    }
}
