/*
 * Immutable description of one navigation step: the target Fragment class, a stack id, optional
 * arguments, a parent stack id and a callback for the resulting fragment, plus the isClearTop and
 * justAdd flags. The second constructor fills omitted optional values from a bit mask and then
 * delegates to the first.
 */
package com.cyletec.core.achitecture.fragment.nav;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.cyletec.utils.annotations.GeneratedJacocoIgnore;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@GeneratedJacocoIgnore
public final class NavDirection {

	private final Bundle args;
	private final Class<? extends Fragment> fragmentClass;
	private final String stackId;
	private final Function1<Fragment, Unit> onNavigateFinish;
	private final boolean isClearTop;
	private final String parentStackId;
	private final boolean justAdd;

	public NavDirection(
			Class<? extends Fragment> fragmentClass,
			String stackId,
			 Bundle args,
			 Function1<? super Fragment, Unit> onNavigateFinish,
			 boolean isClearTop,
			 String parentStackId,
			 boolean justAdd
	) {
		  // Intrinsics throws if either required argument is null, so getFragmentClass and
		  // getStackId never return null.
		  Intrinsics.checkParameterIsNotNull(fragmentClass, "fragmentClass");
		  Intrinsics.checkParameterIsNotNull(stackId, "stackId");
		this.fragmentClass = fragmentClass;
		this.stackId = stackId;
		this.args = args;
		this.onNavigateFinish = (Function1<Fragment, Unit>) onNavigateFinish;
		this.isClearTop = isClearTop;
		this.parentStackId = parentStackId;
		this.justAdd = justAdd;
	}

	// Default-argument constructor: each set bit of defaultsMask replaces the matching argument with its default
	public NavDirection(Class fragmentClass, String stackId, Bundle args, Function1 onNavigateFinish, boolean isClearTop,
			String parentStackId, boolean justAdd, int defaultsMask, DefaultConstructorMarker marker) {
		// Bits 4, 8, 0x10, 0x20 and 0x40 cover args, onNavigateFinish, isClearTop, parentStackId
		// and justAdd, with defaults null, null, true, null and false; fragmentClass and stackId
		// have no bit. For example, mask 0x14 keeps onNavigateFinish, parentStackId and justAdd
		// but passes args as null and isClearTop as true.
		this(fragmentClass, stackId, (defaultsMask & 4) != 0 ? null : args, (defaultsMask & 8) != 0 ? null : onNavigateFinish,
				(defaultsMask & 0x10) != 0 ? true : isClearTop, (defaultsMask & 0x20) != 0 ? null : parentStackId,
				(defaultsMask & 0x40) != 0 ? false : justAdd);
	}

	public final  Bundle getArgs() {
		return this.args;
	}

	public final Class<? extends Fragment> getFragmentClass() {
		return this.fragmentClass;
	}

	public final boolean getJustAdd() {
		return this.justAdd;
	}

	public final Function1<Fragment, Unit> getOnNavigateFinish() {
		return this.onNavigateFinish;
	}

	public final String getParentStackId() {
		return this.parentStackId;
	}

	public final String getStackId() {
		return this.stackId;
	}

	public final boolean isClearTop() {
		return this.isClearTop;
	}
}
