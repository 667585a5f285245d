/*
 * Lists the home tabs. Each tab pairs two resource ids, its name and its drawable, with the Kotlin
 * class of its fragment. getEntries returns the tabs in declaration order, so reordering constants
 * changes both that order and the ordinal values.
 */
package com.sydavex.cast.data.model;

import com.sydavex.cast.ui.home.fragment.FileFragment;
import com.sydavex.cast.ui.home.fragment.HotFragment;
import com.sydavex.cast.ui.home.fragment.ScanCastFragment;
import com.sydavex.cast.ui.home.fragment.TutorialsFragment;

import unnamed.CastFragment;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.reflect.KClass;
import unnamed.ReflectionHelper;

public enum HomeTab {
    /**
     * HOT and LIVE share HotFragment, and VOD and APPLE share TutorialsFragment, so the fragment
     * class alone does not identify a tab.
     */
    SCAN(2131755180, 2131165352, ReflectionHelper.getOrCreateKotlinClass(ScanCastFragment.class)),
    FILE(2131755177, 2131165349, ReflectionHelper.getOrCreateKotlinClass(FileFragment.class)),
    HOT(2131755178, 2131165350, ReflectionHelper.getOrCreateKotlinClass(HotFragment.class)),
    LIVE(2131755179, 2131165351, ReflectionHelper.getOrCreateKotlinClass(HotFragment.class)),
    VOD(2131755181, 2131165353, ReflectionHelper.getOrCreateKotlinClass(TutorialsFragment.class)),
    APPLE(2131755175, 2131165347, ReflectionHelper.getOrCreateKotlinClass(TutorialsFragment.class)),
    CAST(2131755176, 2131165348, ReflectionHelper.getOrCreateKotlinClass(CastFragment.class));

    public final int nameRes;
    public final int drawableRes;
    /**
     * Resolved through ReflectionHelper.getOrCreateKotlinClass when the enum is initialized.
     */
    public final KClass fragmentClass;

    HomeTab(int nameRes, int drawableRes, KClass fragmentClass) {
        this.nameRes = nameRes;
        this.drawableRes = drawableRes;
        this.fragmentClass = fragmentClass;
    }

    private static final /* synthetic */ EnumEntries entries;

    public static EnumEntries getEntries() {
        return entries;
    }

    static {
        entries = EnumEntriesKt.enumEntries(HomeTab.values());
    }
}
