/*
 * Binds the language dialog's two rows and its OK button to views found by id, and nulls them on
 * unbind. These views must exist before the dialog's constructor posts work to the rows or sets
 * the OK click listener.
 */
package com.syvivo.tuxchannel.CustomControls;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvivo.tuxchannel.R;

public class LanguageSelectionDialog_ViewBinding implements Unbinder {
  private LanguageSelectionDialog target;

  @UiThread
  public LanguageSelectionDialog_ViewBinding(LanguageSelectionDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LanguageSelectionDialog_ViewBinding(LanguageSelectionDialog target, View source) {
    this.target = target;

    target._audiosLayout = Utils.findRequiredViewAsType(source, R.id.availableAudiosLayout, "field '_audiosLayout'", LinearLayout.class);
    target._ok = Utils.findRequiredViewAsType(source, R.id.ok, "field '_ok'", Button.class);
    // All three views are required, so a layout missing any of these ids fails here with an
    // exception.
    target._subtitlesLayout = Utils.findRequiredViewAsType(source, R.id.availableSubtitlesLayout, "field '_subtitlesLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LanguageSelectionDialog target = this.target;
    // A null target means unbind already ran, so a second call throws rather than clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._audiosLayout = null;
    target._ok = null;
    target._subtitlesLayout = null;
  }
}
