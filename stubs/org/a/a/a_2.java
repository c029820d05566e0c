// Stand-in for a library base class of the app's list items (not served); none of its members is used.
package org.a.a;

public class a_2 {
}
