/* Stand-in for the Realm library (not served by any registry): marks the field whose value is
 * unique among the stored objects of a class; copyToRealmOrUpdate replaces the object that has the
 * same value. */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
