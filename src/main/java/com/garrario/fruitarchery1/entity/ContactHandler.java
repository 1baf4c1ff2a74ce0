/*
 * Turns JBox2D contacts into flags on the bodies' EntityData. An arrow touching a fruit marks the
 * fruit as hit, and an arrow touching the tree marks the arrow. Fruit and Arrow read these flags
 * in their draw methods.
 */
package com.garrario.fruitarchery1.entity;

import org.jbox2d.callbacks.ContactImpulse;
import org.jbox2d.callbacks.ContactListener;
import org.jbox2d.collision.Manifold;
import org.jbox2d.dynamics.contacts.Contact;

public class ContactHandler implements ContactListener {

    @Override
    public void beginContact(Contact cp) {

        // determine the entities that collided
        EntityData objectA = (EntityData) cp.m_fixtureA.m_body.getUserData();
        EntityData objectB = (EntityData) cp.m_fixtureB.m_body.getUserData();

        // Bodies without user data are ignored. Each pair is checked in both orders because either
        // fixture may be reported first.
        if (objectA != null && objectB != null) {

            if (objectA.getTag() == "Arrow" && objectB.getTag() == "Fruit") {
                objectB.hitFruit = true;
            } else if (objectB.getTag() == "Arrow" && objectA.getTag() == "Fruit") {
                objectA.hitFruit = true;
            }

            if (objectA.getTag() == "Arrow" && objectB.getTag() == "Tree") {
                objectA.hitTree = true;
            } else if (objectB.getTag() == "Arrow" && objectA.getTag() == "Tree") {
                objectB.hitTree = true;
            }

        }

    }

    /**
     * Only the start of a contact is used, and the flags are never cleared here.
     */
    @Override
    public void endContact(Contact cPoint) {
    }

    @Override
    public void postSolve(Contact cp, ContactImpulse impulse) {
    }

    @Override
    public void preSolve(Contact cp, Manifold manifold) {
    }

}
