/*
 * Lets a Dagger provider method be tagged with a ViewModel class, which becomes that method's key
 * in a multibound map.
 */
package com.cyletec.core.dagger;

import androidx.lifecycle.ViewModel;

import dagger.MapKey;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Key for {@link ViewModel} provider maps.
 */
@MapKey
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ViewModelKey {
    Class<? extends ViewModel> value();
}
