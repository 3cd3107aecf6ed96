/*
 * Declares a two-way mapping between string keys and integer indices.
 */
package com.jetbrains.storage;

interface KeyIndex {
  void bind(String key, int keyIndex);

  String keyAt(int keyIndex);

  int indexOf(String key);
}
