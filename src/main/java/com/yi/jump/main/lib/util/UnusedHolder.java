/*
 * Declares no members; the class body is empty.
 */
package com.yi.jump.main.lib.util;

class UnusedHolder {
}
