/*
 * Stand-in for the leanback library's ArrayObjectAdapter, which is not served here.
 */
package android.support.v17.leanback.widget;

import java.util.ArrayList;

public class ArrayObjectAdapter extends ObjectAdapter
{
    private final ArrayList<Object> mItems = new ArrayList<>();

    public ArrayObjectAdapter(Presenter presenter)
    {
        super(presenter);
    }

    @Override
    public int size()
    {
        return mItems.size();
    }

    @Override
    public Object get(int position)
    {
        return mItems.get(position);
    }

    public void add(Object item)
    {
        mItems.add(item);
        // This reports a whole change, not leanback's ranged insert, so the rows rebuild.
        notifyChanged();
    }

    public void clear()
    {
        mItems.clear();
        notifyChanged();
    }
}
