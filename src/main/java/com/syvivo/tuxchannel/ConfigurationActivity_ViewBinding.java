/*
 * Binds and releases the thirteen view fields of ConfigurationActivity. The constructor looks up
 * each view by id under the given root, casts it to the field's type and assigns it straight into
 * the activity's package-private fields; unbind sets them all back to null.
 */
package com.syvivo.tuxchannel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ConfigurationActivity_ViewBinding implements Unbinder {
  /**
   * Held only so that unbind can clear the fields; it is null after unbind.
   */
  private ConfigurationActivity target;

  @UiThread
  public ConfigurationActivity_ViewBinding(ConfigurationActivity target) {
    // Without an explicit root, views are searched in the activity window's decor view, so
    // setContentView must already have run, as it does in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfigurationActivity_ViewBinding(ConfigurationActivity target, View source) {
    this.target = target;

    // Each lookup is required: findRequiredViewAsType throws if the id is absent or the view has
    // another type, naming the quoted field in the message.
    target.spanishAudioButton = Utils.findRequiredViewAsType(source, R.id.spanishAudioButton, "field 'spanishAudioButton'", ToggleButton.class);
    target.englishAudioButton = Utils.findRequiredViewAsType(source, R.id.englishAudioButton, "field 'englishAudioButton'", ToggleButton.class);
    target.enableSubtitlesButton = Utils.findRequiredViewAsType(source, R.id.enableSubtitlesButton, "field 'enableSubtitlesButton'", ToggleButton.class);
    target.disableSubtitlesButton = Utils.findRequiredViewAsType(source, R.id.disableSubtitlesButton, "field 'disableSubtitlesButton'", ToggleButton.class);
    target.spanishSubtitlesButton = Utils.findRequiredViewAsType(source, R.id.spanishSubtitlesButton, "field 'spanishSubtitlesButton'", ToggleButton.class);
    target.englishSubtitlesButton = Utils.findRequiredViewAsType(source, R.id.englishSubtitlesButton, "field 'englishSubtitlesButton'", ToggleButton.class);
    target.res480Button = Utils.findRequiredViewAsType(source, R.id.res480Button, "field 'res480Button'", ToggleButton.class);
    target.res720Button = Utils.findRequiredViewAsType(source, R.id.res720Button, "field 'res720Button'", ToggleButton.class);
    target.resHDButton = Utils.findRequiredViewAsType(source, R.id.resHDButton, "field 'resHDButton'", ToggleButton.class);
    target.resFHDButton = Utils.findRequiredViewAsType(source, R.id.resFHDButton, "field 'resFHDButton'", ToggleButton.class);
    target.subtitlesLinearLayout = Utils.findRequiredViewAsType(source, R.id.subtitlesLinearLayout, "field 'subtitlesLinearLayout'", LinearLayout.class);
    target.serialNumberTextView = Utils.findRequiredViewAsType(source, R.id.serialNumberTextView, "field 'serialNumberTextView'", TextView.class);
    target.rokuAvailableListView = Utils.findRequiredViewAsType(source, R.id.rokuAvailableListView, "field 'rokuAvailableListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfigurationActivity target = this.target;
    // A second unbind call throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that the binding no longer refers to the activity.
    this.target = null;

    target.spanishAudioButton = null;
    target.englishAudioButton = null;
    target.enableSubtitlesButton = null;
    target.disableSubtitlesButton = null;
    target.spanishSubtitlesButton = null;
    target.englishSubtitlesButton = null;
    target.res480Button = null;
    target.res720Button = null;
    target.resHDButton = null;
    target.resFHDButton = null;
    target.subtitlesLinearLayout = null;
    target.serialNumberTextView = null;
    target.rokuAvailableListView = null;
  }
}
