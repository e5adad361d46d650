/*
 * Declares an application class for this package that takes all its behaviour from
 * com.jyxiaomi.GameApplication and adds no members.
 */
package com.jy.mylx;

public class GameApplication extends com.jyxiaomi.GameApplication {
}
