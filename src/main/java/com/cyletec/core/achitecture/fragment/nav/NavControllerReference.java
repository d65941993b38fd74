/*
 * Kotlin mutable property reference to the navController of the NavHostFragment passed in as
 * receiver. Its get and set forward to that fragment's getter and setter, while its owner, name
 * and JVM signature describe the property to Kotlin reflection.
 */
package com.cyletec.core.achitecture.fragment.nav;

import kotlin.jvm.internal.MutablePropertyReference0;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

final class NavControllerReference extends MutablePropertyReference0 {
   NavControllerReference(NavHostFragment fragment) {
      super(fragment);
   }

   @Override
   public KDeclarationContainer getOwner() {
      return Reflection.getOrCreateKotlinClass(NavHostFragment.class);
   }

   @Override
   public String getSignature() {
      return "getNavController()Lcom/cyletec/core/achitecture/fragment/nav/NavController;";
   }

   @Override
   public String getName() {
      return "navController";
   }

   /**
    * Reading before the fragment has a controller throws, just as getNavController does.
    */
   @Override
   public Object get() {
      return ((NavHostFragment)this.receiver).getNavController();
   }

   public void set(Object value) {
      ((NavHostFragment)this.receiver).setNavController((NavController)value);
   }
}
