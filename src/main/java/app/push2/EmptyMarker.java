package app.push2;

/**
 * Has no members, so only the type itself is usable.
 */
class EmptyMarker
{
}
