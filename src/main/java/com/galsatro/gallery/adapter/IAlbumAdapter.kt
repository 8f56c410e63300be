/*
 * Declares an empty interface with no members or behavior of its own.
 */
package com.galsatro.gallery.adapter

interface IAlbumAdapter
