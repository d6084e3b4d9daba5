/*
 * A runtime-retained Dagger scope annotation used to mark activity-lifetime components and their
 * bindings.
 */
package pt.galp.android.zenvolio.di.scope;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface Activity {
}
