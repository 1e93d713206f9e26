package app.valnotix;

/**
 * 空占位
 */
class EmptyHolder {
}
