/*
 * Wires injection for BookmarkActivity through the nested BookmarkActivitySubcomponent and its
 * Factory.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.sojotravel.feature.bookmark.BookmarkActivity;
import com.cyletec.utils.scope.ActivityScope;

import dagger.android.AndroidInjector;

public abstract class ActivityModule_ContributeBookmarkActivity {
  private ActivityModule_ContributeBookmarkActivity() {}

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(BookmarkActivitySubcomponent.Factory builder);

  /**
   * ActivityScope makes scoped bindings in this subcomponent live as long as the subcomponent
   * instance that Factory.create returns for a BookmarkActivity.
   */
  @ActivityScope
  public interface BookmarkActivitySubcomponent extends AndroidInjector<BookmarkActivity> {
    interface Factory extends AndroidInjector.Factory<BookmarkActivity> {}
  }
}
