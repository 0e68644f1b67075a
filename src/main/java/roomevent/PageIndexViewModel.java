/*
 * Keeps a page index in LiveData so observers receive each value passed to setPageIndex; it reads
 * null until first set.
 */
package roomevent;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

//该类为页面的 ViewModel，用于存储页面的数据
public class PageIndexViewModel extends ViewModel {
    private final MutableLiveData<Integer> pageIndex = new MutableLiveData<>();

    public LiveData<Integer> getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int index) {
        pageIndex.setValue(index);
    }
}
