/*
 * Application stylesheet type; all behaviour is inherited from TiStylesheet.
 */
package com.welnonia.dbw;

import org.appcelerator.titanium.TiStylesheet;

public final class ApplicationStylesheet extends TiStylesheet {

}
