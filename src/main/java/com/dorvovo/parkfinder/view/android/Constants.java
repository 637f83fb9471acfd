/*
 * Declares a final class with no members and no explicit constructor.
 */
package com.dorvovo.parkfinder.view.android;

public final class Constants 
{
}
