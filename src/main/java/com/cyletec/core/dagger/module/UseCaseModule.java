/*
 * Maps use-case implementations to the types other code asks for: each abstract method takes one
 * implementation class and returns it as an interface or as BaseUseCase, with no body of its own.
 */
package com.cyletec.core.dagger.module;

import com.cyletec.core.achitecture.base.BaseUseCase;
import com.cyletec.core.data.usecase.AuthenticationBasicUseCaseImpl;
import com.cyletec.core.data.usecase.AuthenticationUseCase;
import com.cyletec.core.data.usecase.AuthenticationUseCaseImpl;
import com.cyletec.core.data.usecase.IncognitoSwitchUseCase;
import com.cyletec.core.data.usecase.IncognitoSwitchUseCaseImpl;

public abstract class UseCaseModule {

  public abstract AuthenticationUseCase bindAuthenticationUserCase(AuthenticationUseCaseImpl authenticationUseCase);

  /**
   * This method and the next two all return BaseUseCase; the first two take the same
   * AuthenticationUseCaseImpl and the third takes the basic-mode implementation.
   */
  public abstract BaseUseCase bindAuthenticationUserCaseAuthenticated(AuthenticationUseCaseImpl authenticationUseCase);

  public abstract BaseUseCase bindAuthenticationUserCaseSmart(AuthenticationUseCaseImpl authenticationUseCase);

  public abstract BaseUseCase bindAuthenticationUserCaseBasic(AuthenticationBasicUseCaseImpl authenticationBasicUseCaseImpl);

  public abstract IncognitoSwitchUseCase bindIncognitoSwitchUseCase(IncognitoSwitchUseCaseImpl incognitoSwitchUseCase);
}
