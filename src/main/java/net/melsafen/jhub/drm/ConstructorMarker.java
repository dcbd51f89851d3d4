package net.melsafen.jhub.drm;

/**
 * Marker type for the package-visible task constructors.
 */
class ConstructorMarker {
}
