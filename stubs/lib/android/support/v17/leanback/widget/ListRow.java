/*
 * Stand-in for the leanback library's ListRow, which is not served here: a row of items.
 */
package android.support.v17.leanback.widget;

public class ListRow extends Row
{
    private final ObjectAdapter mAdapter;

    public ListRow(ObjectAdapter adapter)
    {
        this(null, adapter);
    }

    public ListRow(HeaderItem headerItem, ObjectAdapter adapter)
    {
        super(headerItem);
        mAdapter = adapter;
    }

    public final ObjectAdapter getAdapter()
    {
        return mAdapter;
    }
}
