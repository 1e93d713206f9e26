/*
 * Looks up the OAID by reflection. It loads a platform class by name, creates it with its
 * no-argument constructor and calls its getOAID(Context) method. It returns null when the class or
 * method is absent or one of the listed reflective exceptions occurs.
 */
package app.valnotix;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;

public class ReflectOaidProvider implements IdProvider {

    @Override
    public String getId(Context context) {
        try {
            Class<?> idProvider = Class.forName("com.android.id.impl.IdProviderImpl");
            Object instance = idProvider.newInstance();
            Object result = idProvider.getMethod("getOAID", Context.class).invoke(instance, context);
            if (result != null) {
                return (String) result;
            }
            return null;
        } catch (IllegalAccessException | InstantiationException | NoSuchMethodException |
                 ClassNotFoundException | InvocationTargetException e) {
            return null;
        }
    }
}
