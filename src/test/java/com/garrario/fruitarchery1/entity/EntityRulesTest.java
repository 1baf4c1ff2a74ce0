/*
 * Checks entity rules without a running game. Collisions are fed straight to
 * ContactHandler.beginContact through a bare Contact whose two fixtures carry tagged EntityData.
 * Bow aiming is checked at its limits.
 */
package com.garrario.fruitarchery1.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import org.jbox2d.collision.Manifold;
import org.jbox2d.common.Transform;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.Fixture;
import org.jbox2d.dynamics.World;
import org.jbox2d.dynamics.contacts.Contact;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EntityRulesTest {
    /**
     * Used only to create bodies that hold the user data.
     */
    private final World world = new World(new Vec2(0, 10), true);

    private EntityData data(String tag) {
        EntityData data = new EntityData();
        data.setTag(tag);
        return data;
    }

    private Fixture fixtureOf(EntityData data) {
        // A bare fixture with only m_body set; the tag travels in the body's user data.
        Fixture fixture = new Fixture();
        fixture.m_body = world.createBody(new BodyDef());
        fixture.m_body.setUserData(data);
        return fixture;
    }

    private void touch(EntityData a, EntityData b) {
        // Contact is abstract, so an empty evaluate is enough to build one by hand.
        Contact contact = new Contact(null) {
            public void evaluate(Manifold manifold, Transform xfA, Transform xfB) {
            }
        };
        contact.m_fixtureA = fixtureOf(a);
        contact.m_fixtureB = fixtureOf(b);
        new ContactHandler().beginContact(contact);
    }

    @Test
    public void contactsFlagTheFruitOrTheArrowInEitherOrder() {
        EntityData arrow = data("Arrow");
        EntityData fruit = data("Fruit");
        // Fruit and arrow are passed in both orders; only the fruit is flagged hitFruit either
        // way.
        touch(fruit, arrow);
        assertTrue(fruit.hitFruit);
        assertFalse(arrow.hitFruit);
        EntityData other = data("Fruit");
        touch(data("Arrow"), other);
        assertTrue(other.hitFruit);

        // A tree touching an arrow flags the arrow, again in both orders.
        touch(data("Tree"), arrow);
        assertTrue(arrow.hitTree);
        EntityData first = data("Arrow");
        touch(first, data("Tree"));
        assertTrue(first.hitTree);

        EntityData lone = data("Arrow");
        // A fixture with null user data and a fruit touching a tree must both pass without
        // flagging anything or throwing.
        touch(lone, null);
        touch(data("Fruit"), data("Tree"));
        assertFalse(lone.hitFruit || lone.hitTree);
    }

    @Test
    public void bowAngleAndPullAreClamped() {
        // Bow centre at (150, 314), the same point GameViewTest aims against.
        Bow bow = new Bow(new PointF(150f, 314f), null);
        bow.aimAt(140, 0); // far up: the aim stops 15 degrees below level
        assertEquals(Math.PI / 12, bow.getAngle(), 1e-6);
        // The target is about 314 px away, far beyond the cap of 31 × 1.8 = 55.8.
        assertEquals(31 * 1.8f, bow.getPullDistance(), 1e-4);
        bow.aimAt(140, 480); // steeply down: the aim stops 60 degrees above level
        // 5π/3 is 300 degrees, the same direction as −60.
        assertEquals(5 * Math.PI / 3, bow.getAngle(), 1e-6);
        // The target is 50 px from the bow, inside the 78 px with no pull.
        bow.aimAt(100, 314); // within 78 px of the bow: no pull
        assertEquals(0, bow.getPullDistance(), 0);
    }
}
