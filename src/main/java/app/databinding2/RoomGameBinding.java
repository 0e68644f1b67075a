/*
 * Binds a room game layout. It shows a game item's number and name in two text views, and shows or
 * hides a container from a view model's loading LiveData. Setters and LiveData changes set bits in
 * dirtyFlags and request a rebind. executeBindings later takes and clears those bits under the
 * lock, then updates only the views whose bits are set. Bit 0x1 is the loading LiveData, 0x2 is
 * gameItem, 0x4 is gameState and 0x8 is a full invalidation; the masks 0xa (text) and 0xd
 * (visibility) combine them.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.solnovo.R;

import adapters.BindingAdapters;
import app.call.dialog.FlagViewModel;
import app.model2.GameItemModel;
import binding.DataBindingIds;

public class RoomGameBinding extends RoomGameBindingBase {
  @Nullable
  private static final SparseIntArray viewIdIndex;

  static {
    // Maps layout view ids to slots 4 to 7 of the eight-entry bindings array that the constructor
    // unpacks. Slots 0 to 3 are not listed here; they are the tagged views whose tags the
    // constructor clears.
    viewIdIndex = new SparseIntArray();
    viewIdIndex.put(R.id.llMount, 4);
    viewIdIndex.put(R.id.ivHead, 5);
    viewIdIndex.put(R.id.textView41, 6);
    viewIdIndex.put(R.id.dialog_loading, 7);
  }

  private final LinearLayout llContainer;

  /**
   * Starts with every bit set, so hasPendingBindings is true at once; the constructor's
   * invalidateAll then replaces the value with 0x8.
   */
  private long dirtyFlags = -1;

  public RoomGameBinding(@NonNull DataBindingComponent _bindingComponent, @NonNull View _root) {
    // mapBindings fills an eight-slot array by walking the root view, using viewIdIndex to place
    // the id-mapped views.
    this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 8, null, viewIdIndex));
  }

  private RoomGameBinding(DataBindingComponent _bindingComponent, View _root,
      Object[] bindings) {
    // The 1 is the number of observed local fields: only the loading LiveData, which uses field id
    // 0 in onFieldChange and updateLiveDataRegistration.
    super(_bindingComponent, _root, 1
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.widget.ImageView) bindings[7]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.TextView) bindings[3]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[6]
        );
    this.container.setTag(null);
    this.tvGameNum.setTag(null);
    this.llContainer = (LinearLayout) bindings[1];
    this.llContainer.setTag(null);
    this.tvGameName.setTag(null);
    // invalidateAll comes last, so the first rebind runs only after every view field has been
    // assigned.
    setRootTag(_root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // This is an assignment, not an OR: 0x8 alone matches both the 0xa and 0xd masks, so the
        // next pass refreshes both the text and the visibility.
        dirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any bit left over, including the initial -1, means a rebind is still due.
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Returns true only for the two variable ids this layout declares. Passing an object of the
    // wrong type fails the cast with a ClassCastException.
    if (DataBindingIds.gameItem == variableId) {
      setGameItem((GameItemModel) variable);
    }
    else if (DataBindingIds.gameState == variableId) {
      setGameState((FlagViewModel) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
    // Local field 0 is the loading LiveData registered in executeBindings; other field ids report
    // no change.
    switch (localFieldId) {
      case 0 :
        return onLoadingChanged((MutableLiveData<Boolean>) object, fieldId);
    }
    return false;
  }

  private boolean onLoadingChanged(@NonNull MutableLiveData<Boolean> loadingMutableLiveData, int fieldId) {
    // Only changes to the LiveData value (all-properties id) mark bit 0x1. Any other fieldId
    // returns false and does not trigger a rebind.
    if (fieldId == DataBindingIds._all) {
      synchronized(this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setGameItem(@Nullable GameItemModel gameItem) {
    // The field is stored before bit 0x2 is raised, so a rebind that is already scheduled reads
    // the new item.
    this.mGameItem = gameItem;
    synchronized(this) {
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(DataBindingIds.gameItem);
    super.requestRebind();
  }

  @Override
  public void setGameState(@Nullable FlagViewModel gameState) {
    // Bit 0x4 is part of the 0xd mask, so a new view model also causes the loading LiveData
    // registration to be redone.
    this.mGameState = gameState;
    synchronized(this) {
      dirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(DataBindingIds.gameState);
    super.requestRebind();
  }

  @Override
  @SuppressWarnings("unchecked")
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and zeroing under the lock means a setter that runs during this pass sets fresh
      // bits for the next pass instead of losing them.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    int gameItemGameNum = 0;
    java.lang.String gameItemGameName = null;
    java.lang.Boolean loadingGetValue = null;
    java.lang.String gameItemGameNumString = null;
    @androidx.annotation.Nullable androidx.lifecycle.LiveData<java.lang.Boolean> loadingLiveData = null;
    int loadingLiveDataViewVISIBLEViewGONE = 0;
    boolean androidxDatabindingViewDataBindingSafeUnboxLoadingGetValue = false;
    app.model2.GameItemModel gameItem = mGameItem;
    app.call.dialog.FlagViewModel gameState = mGameState;

    // Runs for bit 0x2 or 0x8. With a null gameItem the number stays 0, so the number view shows
    // "0" and the name view is given null.
    if ((dirtyFlags & 0xaL) != 0) {



        if (gameItem != null) {
            // read gameItem.getGameNum()
            gameItemGameNum = gameItem.getGameNum();
            // read gameItem.getGameName()
            gameItemGameName = gameItem.getGameName();
        }


        // read String.valueOf(gameItem.getGameNum())
        gameItemGameNumString = java.lang.String.valueOf(gameItemGameNum);
    }
    // Runs for 0x1, 0x4 or 0x8. Re-registering field 0 moves the observer to the current view
    // model's LiveData, or drops it when gameState or its LiveData is null.
    if ((dirtyFlags & 0xdL) != 0) {



                if (gameState != null) {
                    // read gameState.getLoading()
                    loadingLiveData = gameState.getLoading();
                }
                updateLiveDataRegistration(0, loadingLiveData);


                // A null LiveData leaves loadingGetValue null, and safeUnbox turns null into
                // false. So a missing view model, LiveData or value makes the container GONE, not
                // INVISIBLE.
                if (loadingLiveData != null) {
                    // read loadingLiveData.getValue()
                    loadingGetValue = loadingLiveData.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(loadingLiveData.getValue())
                androidxDatabindingViewDataBindingSafeUnboxLoadingGetValue = androidx.databinding.ViewDataBinding.safeUnbox(loadingGetValue);
            if((dirtyFlags & 0xdL) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxLoadingGetValue) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read androidx.databinding.ViewDataBinding.safeUnbox(loadingLiveData.getValue()) ? View.VISIBLE : View.GONE
                loadingLiveDataViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxLoadingGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
    }
    // batch finished
    if ((dirtyFlags & 0xaL) != 0) {

        BindingAdapters.setText(this.tvGameNum, gameItemGameNumString);
        BindingAdapters.setText(this.tvGameName, gameItemGameName);
    }
    // Views are written only after all values are computed. Example: a loading value of true gives
    // VISIBLE; false or null gives GONE.
    if ((dirtyFlags & 0xdL) != 0) {

        this.llContainer.setVisibility(loadingLiveDataViewVISIBLEViewGONE);
    }
  }
}
