/*
 * Root launch activity; all behaviour is inherited unchanged from TiRootActivity.
 */
package com.welnonia.dbw;

import org.appcelerator.titanium.TiRootActivity;

public final class DbwActivity
    extends TiRootActivity
{
    
}
