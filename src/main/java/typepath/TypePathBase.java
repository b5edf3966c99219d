/*
 * Abstract class with no members, so it puts no requirements on subclasses.
 */
package typepath;

public abstract class TypePathBase
{
}
