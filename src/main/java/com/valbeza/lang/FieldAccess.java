package com.valbeza.lang;

import java.lang.reflect.Field;

/**
 * Access to the declared fields of one container object, so that
 * PropertyList can copy values between properties and the container's
 * GUI fields. The container usually implements it itself, so that
 * getFieldObject() can read even its private fields.
 *
 * @see com.valbeza.util.PropertyList
 */
public interface FieldAccess {

    /** The fields declared by the container's class (as Class.getDeclaredFields()). */
    public Field[] getDeclaredFields();

    /** The declared field with the given name (as Class.getDeclaredField()). */
    public Field getDeclaredField(String name) throws NoSuchFieldException;

    /** The value the field holds in the container. */
    public Object getFieldObject(Field field) throws IllegalAccessException;

} // End interface FieldAccess
