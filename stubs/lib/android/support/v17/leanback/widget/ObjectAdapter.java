/*
 * Stand-in for the leanback library's ObjectAdapter, which is not served here: a list of items
 * shown by one presenter, telling its observers when it changes.
 */
package android.support.v17.leanback.widget;

import java.util.ArrayList;

public abstract class ObjectAdapter
{
    public static abstract class DataObserver
    {
        public abstract void onChanged();
    }

    private final Presenter mPresenter;
    private final ArrayList<DataObserver> mObservers = new ArrayList<>();

    public ObjectAdapter(Presenter presenter)
    {
        mPresenter = presenter;
    }

    public abstract int size();

    public abstract Object get(int position);

    public final Presenter getPresenter()
    {
        return mPresenter;
    }

    public final void registerObserver(DataObserver observer)
    {
        mObservers.add(observer);
    }

    public final void unregisterObserver(DataObserver observer)
    {
        mObservers.remove(observer);
    }

    protected final void notifyChanged()
    {
        for (DataObserver observer : new ArrayList<>(mObservers))
        {
            observer.onChanged();
        }
    }
}
