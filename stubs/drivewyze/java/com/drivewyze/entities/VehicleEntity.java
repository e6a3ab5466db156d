package com.drivewyze.entities;

/** Stand-in for the bypass SDK's vehicle (the SDK can't be had here). */
public class VehicleEntity extends Entity {
}
