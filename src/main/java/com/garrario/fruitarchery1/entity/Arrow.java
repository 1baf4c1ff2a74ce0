/*
 * A launched arrow whose flight is simulated by a JBox2D body in GameView.world. launch creates
 * that body and sets its velocity. Each draw then copies the body's position into screen
 * coordinates, moves the state field forward and paints the arrow along with any impaled fruit.
 * Before launch, updateAim holds the arrow against the bow's drawstring. Physics units are screen
 * pixels divided by 30.
 */
package com.garrario.fruitarchery1.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;

import com.garrario.fruitarchery1.view.GameView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;

public class Arrow {

    private PointF position;
    private Bitmap image;
    private float angle;

    /**
     * Drops by 0.1 on each draw while state is 5, so the arrow is gone after about ten frames.
     */
    private float alpha = 1f; // for timed fade-out

    private Body body;
    private EntityData data;

    public Bow bow; // launching bow

    public int age = 0;
    public int bounceCount = 0;

    // 2 flying, 3 out of bounds, 4 stuck in tree, 5 fading away, 6 to be removed
    public int state = 0;

    /**
     * draw makes each of these fruit share the arrow's position object, so they are painted riding
     * on it.
     */
    public List<Fruit> impaled = new ArrayList<>(); // List of impaled fruit


    public Arrow() {
    }


    public Arrow(PointF origin, Bitmap bitmap) {
        position = origin;
        image = bitmap;
    }

    public PointF getPosition() {
        return position;
    }


    public void draw(Canvas canvas) {

        Paint p = new Paint();
        p.setFilterBitmap(true);

        if (state == 2) {

            // get body position from physics engine
            Vec2 pos = body.getPosition();
            Vec2 vel = body.getLinearVelocity();

            // update rotation and position
            angle = (float) Math.atan2(vel.y, vel.x);
            position.x = pos.x * 30f;
            position.y = pos.y * 30f;

            // ContactHandler sets hitTree. An arrow that hits the tree with no fruit impaled stays
            // in state 2 and keeps flying.
            if (data.hitTree && impaled.size() > 0) {
                // stick to tree if fruit was hit beforehand
                state = 4;
            } else if (position.y > 480 || position.x > 800) {
                // flung out of bounds
                state = 3;
            }

            // The body is destroyed once the arrow sticks or leaves play. Later draws keep its
            // last position and angle.
            if (state == 3 || state == 4) {
                GameView.world.destroyBody(body);
                body = null;
            }

        }

        // fade out for a fade away event
        if (state == 5) {
            alpha -= 0.1;
            p.setAlpha((int) (alpha * 255f));

            if (alpha <= 0) {
                state = 6;
            }
        }

        // draw arrow
        Matrix matrix = new Matrix();
        // Places bitmap pixel (90, 6) on position and rotates the image around that point.
        matrix.setTranslate(position.x - 90f, position.y - 6f);
        matrix.postRotate((float) Math.toDegrees(angle), position.x, position.y);
        canvas.drawBitmap(image, matrix, p);

        // draw fruit if flying
        if (state == 2 || state == 4) {
            for (Iterator<Fruit> i = impaled.iterator(); i.hasNext(); ) {
                Fruit fruit = i.next();
                // This assigns the same PointF object, so the fruit follows the arrow. The fruit's
                // body was already destroyed on the hit, so Fruit.draw does not overwrite this
                // position.
                fruit.position = position;
                fruit.draw(canvas);
            }
        }
    }


    public void launch(PointF location, float speed, float aim, Bitmap bitmap) {

        image = bitmap;

        // create arrow body for physics engine
        BodyDef bd = new BodyDef();
        bd.type = BodyType.DYNAMIC;
        // Bullet bodies get continuous collision checks, so a fast arrow cannot skip past a fruit
        // between steps.
        bd.bullet = true;
        bd.position.set(location.x / 30f, location.y / 30f);
        body = GameView.world.createBody(bd);

        PolygonShape shape = new PolygonShape();
        // A diamond 2 units (60 px) long and 0.2 units wide, with its point 0.6 units ahead of the
        // body origin.
        Vec2[] verts = new Vec2[4];
        verts[0] = new Vec2();
        verts[0].set(-1.4f, 0);
        verts[1] = new Vec2();
        verts[1].set(0, -0.1f);
        verts[2] = new Vec2();
        verts[2].set(0.6f, 0);
        verts[3] = new Vec2();
        verts[3].set(0, 0.1f);
        shape.set(verts, 4);

        FixtureDef fd = new FixtureDef();
        // As a sensor it reports contacts to ContactHandler without bouncing off other bodies.
        fd.isSensor = true;
        fd.density = 1.0f;
        fd.restitution = 0.5f;
        fd.friction = 0.5f;
        fd.shape = shape;
        body.createFixture(fd);

        data = new EntityData();
        data.setTag("Arrow");
        body.setUserData(data);

        //apply initial velocity to arrow
        body.setLinearVelocity(new Vec2((float) (speed * Math.cos(aim)),
                (float) (speed * Math.sin(aim))));
        body.setAngularVelocity(aim);

    }

    public void updateAim() {
        // points arrow in direction of aim
        angle = bow.getAngle();
        // Puts the arrow 87 px out from the drawstring's centre along the aim. At angle 0 with mid
        // at (100, 200), it lands at (187, 200).
        position.x = (float) (bow.midX + Math.cos(angle) * 87.0);
        position.y = (float) (bow.midY + Math.sin(angle) * 87.0);
    }

    public Body getBody() {
        return body;
    }
}
