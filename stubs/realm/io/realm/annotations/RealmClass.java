/* Stand-in for the Realm library (not served by any registry): marks a model class. The in-memory
 * store keeps any RealmModel, so nothing reads this annotation. */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
@Inherited
public @interface RealmClass {
}
