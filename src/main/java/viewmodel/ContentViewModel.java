package viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * State of a simple content screen: its title, and whether it is loading.
 */
public class ContentViewModel extends ViewModel {
    private final MutableLiveData<String> title = new MutableLiveData<>();
    private final MutableLiveData<Boolean> loading = new MutableLiveData<>(false);

    public MutableLiveData<String> getTitle() {
        return title;
    }

    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }
}
