/*
 * Stages of manager initialization; PniRetailManager$4 sets failed on errors.
 */
package com.selneza.api.service;

public enum PniRetailManager$InitState
{
  uninitialized, initialized, initializing, failed;
}
