/*
 * Holds final references to the views of the media-playback settings layout. There are two
 * auto-play sections, one for animation and one for audio, each with a container, a toggle image
 * and a radio group, plus a done label and a status view. A subclass locates the views and hands
 * them to the protected constructor, which stores each one once. The class declares no variables
 * to bind.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of layout activity_media_playback that the screens read.
 */
public abstract class MediaPlaybackBinding extends ViewDataBinding {
  /**
   * Animation auto-play section: its container, toggle image and radio group come first, in the
   * same order as the audio section further down.
   */
  @NonNull
  public final LinearLayout llActivityMediaPlaybackAnimationAutoPlay;

  @NonNull
  public final ImageView ivActivityMediaPlaybackAnimationAutoPlayToggle;

  @NonNull
  public final RadioGroup rgActivityMediaPlaybackAnimationAutoPlay;

  /**
   * The audio section has the same three views as the animation one: container, toggle image and
   * radio group.
   */
  @NonNull
  public final LinearLayout llActivityMediaPlaybackAudioAutoPlay;

  @NonNull
  public final ImageView ivActivityMediaPlaybackAudioAutoPlayToggle;

  @NonNull
  public final RadioGroup rgActivityMediaPlaybackAudioAutoPlay;

  @NonNull
  public final TextView tvActivityMediaPlaybackDone;

  /**
   * Animation has three buttons (never, always, wifi) while audio has two, so code that reads a
   * checked id has to handle each set separately.
   */
  @NonNull
  public final RadioButton rbAnimationNever;

  @NonNull
  public final RadioButton rbAnimationAlways;

  @NonNull
  public final RadioButton rbAnimationWifi;

  /**
   * The audio pair comes in the order always, never, which is the reverse of the first two
   * animation buttons; both are RadioButton, so swapped arguments still compile.
   */
  @NonNull
  public final RadioButton rbAudioAlways;

  @NonNull
  public final RadioButton rbAudioNever;

  /**
   * Typed only as View, so any layout-specific call on it needs a cast.
   */
  @NonNull
  public final View statusLayout;

  /**
   * Takes each view by position in the same order as the fields; many parameters share a type, so
   * the compiler cannot catch a misordered argument.
   */
  protected MediaPlaybackBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llActivityMediaPlaybackAnimationAutoPlay,
      ImageView ivActivityMediaPlaybackAnimationAutoPlayToggle,
      RadioGroup rgActivityMediaPlaybackAnimationAutoPlay,
      LinearLayout llActivityMediaPlaybackAudioAutoPlay,
      ImageView ivActivityMediaPlaybackAudioAutoPlayToggle,
      RadioGroup rgActivityMediaPlaybackAudioAutoPlay,
      TextView tvActivityMediaPlaybackDone,
      RadioButton rbAnimationNever,
      RadioButton rbAnimationAlways,
      RadioButton rbAnimationWifi,
      RadioButton rbAudioAlways,
      RadioButton rbAudioNever,
      View statusLayout) {
    // Java requires this call first; it hands the root and local field count to ViewDataBinding
    // before any view is stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.llActivityMediaPlaybackAnimationAutoPlay = llActivityMediaPlaybackAnimationAutoPlay;
    this.ivActivityMediaPlaybackAnimationAutoPlayToggle = ivActivityMediaPlaybackAnimationAutoPlayToggle;
    this.rgActivityMediaPlaybackAnimationAutoPlay = rgActivityMediaPlaybackAnimationAutoPlay;
    this.llActivityMediaPlaybackAudioAutoPlay = llActivityMediaPlaybackAudioAutoPlay;
    this.ivActivityMediaPlaybackAudioAutoPlayToggle = ivActivityMediaPlaybackAudioAutoPlayToggle;
    this.rgActivityMediaPlaybackAudioAutoPlay = rgActivityMediaPlaybackAudioAutoPlay;
    this.tvActivityMediaPlaybackDone = tvActivityMediaPlaybackDone;
    this.rbAnimationNever = rbAnimationNever;
    this.rbAnimationAlways = rbAnimationAlways;
    this.rbAnimationWifi = rbAnimationWifi;
    this.rbAudioAlways = rbAudioAlways;
    this.rbAudioNever = rbAudioNever;
    this.statusLayout = statusLayout;
  }
}
