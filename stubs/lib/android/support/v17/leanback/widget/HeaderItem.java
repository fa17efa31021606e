/*
 * Stand-in for the leanback library's HeaderItem, which is not served here. The app only hands
 * it on from one row to another, so it holds nothing.
 */
package android.support.v17.leanback.widget;

public class HeaderItem
{
}
