package com.drivewyze.entities;

/** Stand-in for the bypass SDK's driver (the SDK can't be had here). */
public class DriverEntity extends Entity {
}
