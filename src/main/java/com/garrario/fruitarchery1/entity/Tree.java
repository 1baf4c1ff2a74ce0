/*
 * Builds the tree as a static JBox2D body in GameView.world, tagged "Tree" so that ContactHandler
 * can detect arrows hitting it.
 */
package com.garrario.fruitarchery1.entity;

import com.garrario.fruitarchery1.view.GameView;

import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.FixtureDef;

public class Tree {

    private Body body;
    private EntityData data;

    public Tree() {

        BodyDef bd = new BodyDef();
        // The body origin is at x 700 px (700/30 units), y 0. The fixture offsets below are in
        // pixels divided by 30.
        bd.position.set(700f / 30f, 0);
        body = GameView.world.createBody(bd);

        PolygonShape shape = new PolygonShape();
        // setAsBox takes half-extents, so this rotated box is 130 by 140 px, centred 25 px right
        // of and 15 px below the origin.
        shape.setAsBox(65f / 30f, 70f / 30f, new Vec2(25f / 30f,
                15f / 30f), -0.6981317f);

        FixtureDef fd = new FixtureDef();
        fd.shape = shape;
        fd.restitution = 0.3f;
        body.createFixture(fd);

        PolygonShape trunk = new PolygonShape();
        // The trunk is 96 by 700 px, centred at (70, 318) px. It reuses fd, so it shares the 0.3
        // restitution.
        trunk.setAsBox(48f / 30f, 350f / 30f, new Vec2(70f / 30f,
                318f / 30f), 0);
        fd.shape = trunk;
        body.createFixture(fd);

        data = new EntityData();
        data.setTag("Tree");
        body.setUserData(data);

    }

}
