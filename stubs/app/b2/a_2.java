// Stand-in for the banner pager's base adapter: a PagerAdapter over a list of items, whose pages are
// made by m(container) and bound by k(page, position).
package b2;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public abstract class a_2<T> extends PagerAdapter {
    private final List<T> items;

    public a_2(List<T> items) {
        this.items = items;
    }

    /** Makes a page. */
    public abstract View m(ViewGroup container);

    /** Binds a page to the item at position. */
    public abstract void k(View page, int position);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = m(container);
        k(page, position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
