/*
 * Contract for mapping a cursor row to an object of type T and back into column values.
 */
package com.jalrovan.rvetc.db;

import android.content.ContentValues;
import android.database.Cursor;

public abstract class DatabaseBuilder<T>
{
    public abstract T build(Cursor c);

    public abstract ContentValues deconstruct(T t);
}
