/*
 * Declares an empty class whose only member is a no-argument constructor that does nothing.
 */
package me.mibeVo.RandomPackage.Events.tinkerer;

public class newTinkererEvents {
	
	public newTinkererEvents() {}
}
