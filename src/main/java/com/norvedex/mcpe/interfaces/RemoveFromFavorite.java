/*
 * Single-method callback taking the id of the item to remove from favorites.
 */
package com.norvedex.mcpe.interfaces;

public interface RemoveFromFavorite {
    void removeFromFavorite(int itemId);
}
