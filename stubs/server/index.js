// Stands in for the app's backend, which can't be had here: the REST API under /api/ (replies
// {"status","msg","data"}), socket.io 2.x for chat and order tracking, the uploads at /chatuploads/ and the
// Sadad payment page. State lives in memory, seeded from seed.json; every reply is computed from it.
// Start: `node stubs/server` (port: PORT, default 4481). POST /test/reset puts the state back to the seed.
const express = require('express'), http = require('http'), path = require('path'), os = require('os'), fs = require('fs');
const crypto = require('crypto'), multer = require('multer'), S = require('./state');

const UPLOADS = fs.mkdtempSync(path.join(os.tmpdir(), 'backend-uploads-'));
const upload = multer({ storage: multer.diskStorage({ destination: UPLOADS,
  filename: (q, f, cb) => cb(null, crypto.randomBytes(8).toString('hex') + path.extname(f.originalname || '')) }) }).any();
const PNG = Buffer.from('iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==', 'base64');

const app = express();
app.use(express.urlencoded({ extended: true }), express.json());
app.use('/chatuploads', express.static(UPLOADS));
app.get('/img/:name', (req, res) => res.type('png').send(PNG));
app.get('/', (req, res) => res.send('backend stand-in'));
app.post('/test/reset', (req, res) => { S.reset(); res.json({ status: true, msg: 'reset', data: null }); });

// Seeded and stored media paths start with "@/": they are served here, so replies carry this server's address.
const expand = (v, base) => (typeof v === 'string' ? (v.startsWith('@/') ? base + v.slice(1) : v)
  : Array.isArray(v) ? v.map(x => expand(x, base))
    : v && typeof v === 'object' ? Object.fromEntries(Object.entries(v).map(([k, x]) => [k, expand(x, base)])) : v);
class Fail extends Error {}
const fail = m => { throw new Fail(m); };
const say = (msg, data = null) => ({ say: true, msg, data });

// open: the route also answers guests; handler(q, me, req) returns data or say(msg, data).
function route(method, name, open, fn, mw) {
  app[method]('/api/' + name, ...(mw ? [mw] : []), (req, res) => {
    const me = S.byToken(req.get('authorization'));
    if (!me && !open) return res.json({ status: false, msg: 'Please log in', data: null });
    try {
      const r = fn(Object.assign({}, req.query, req.body), me, req), out = r && r.say ? r : { msg: 'done', data: r === undefined ? null : r };
      res.json({ status: true, msg: out.msg, data: expand(out.data, `${req.protocol}://${req.get('host')}`) });
    } catch (e) {
      if (!(e instanceof Fail)) console.error(e);
      res.json({ status: false, msg: e instanceof Fail ? e.message : 'Server error', data: null });
    }
  });
}
const num = v => (v === undefined || v === null || v === '' || isNaN(+v) ? null : +v);
const need = (q, ...ks) => ks.forEach(k => (q[k] === undefined || q[k] === '') && fail(k + ' is required'));
const order = id => S.find('orders', id) || fail('Order not found');
const stored = req => (req.files || []).map(f => '@/chatuploads/' + f.filename);
const live = o => ['finished', 'cancelled'].includes(o.status) && fail('This order is already ' + o.status);
const asClient = (o, me) => (o.user_id === me.id ? o : fail('Not your order'));
const asDelegate = (o, me) => (o.delegate_id === me.id ? o : fail('You are not delegate of this order'));
const asSide = (o, me) => ([o.user_id, o.delegate_id].includes(me.id) ? o : fail('Not your order'));
const noBill = o => o.have_invoice === 'true' && fail('The order has a bill and can no longer be cancelled');
const closeConv = (o, key, to) => { const c = S.convOf(o); if (c) c.closed = true; if (to) S.notify(to, key, o); };

// Account
route('post', 'login', true, q => {
  const u = S.db.users.find(x => x.phone === q.phone && x.password === q.password) || fail('Wrong phone or password');
  return say('Welcome ' + u.name, S.user(u));
});
route('post', 'register', true, q => {
  need(q, 'phone', 'password');
  if (S.db.users.some(x => x.phone === q.phone)) fail('This phone is already registered');
  const u = S.add('users', { name: q.name || q.phone, phone: q.phone, password: q.password, token: crypto.randomBytes(12).toString('hex'),
    avatar: '@/img/avatar.png', delegate: 'false', rating: 0, balance: '0', lat: null, lng: null });
  return say('Account created', S.user(u));
});
route('get', 'profile', false, (q, me) => S.user(me));
route('get', 'notifications', false, (q, me) => {
  const page = Math.max(1, num(q.page) || 1);
  return S.db.notifications.filter(n => n.user_id === me.id).sort((a, b) => b.id - a.id).slice((page - 1) * 10, page * 10).map(S.notification);
});
route('post', 'delete-notification', false, (q, me) => {
  const n = S.db.notifications.find(x => x.id === +q.notification_id && x.user_id === me.id) || fail('Notification not found');
  S.drop('notifications', x => x === n);
  return say('Notification deleted');
});
route('post', 'add-coupon', false, (q, me) => {
  const c = S.db.coupons.find(x => x.code.toLowerCase() === String(q.coupon || '').trim().toLowerCase()) || fail('This coupon is not valid');
  if (S.db.used_coupons.some(x => x.user_id === me.id && x.code === c.code)) fail('You already used this coupon');
  S.db.used_coupons.push({ user_id: me.id, code: c.code });
  me.balance = String(+me.balance + c.amount);
  return say(`${c.amount} SAR added to your balance`);
});
route('get', 'user-comments', false, (q, me) => S.db.comments.filter(c => c.to_user === me.id).map(S.comment));
const addresses = me => S.db.addresses.filter(a => a.user_id === me.id).map(({ user_id, ...a }) => a);
route('get', 'addresses', false, (q, me) => addresses(me));
route('post', 'add-address', false, (q, me) => {
  need(q, 'address', 'lat', 'lng');
  S.add('addresses', { user_id: me.id, name: q.name || q.address, address: q.address, lat: num(q.lat), lng: num(q.lng) });
  return say('Address saved', addresses(me));
});

// Places and stores
route('get', 'places', true, q => {
  const all = !q.type || q.type === 'all';
  return S.db.places.filter(p => all || p.type === q.type).map(p => S.place(p, q.lat, q.lng))
    .sort((a, b) => (+a.distance || 0) - (+b.distance || 0));
});
route('get', 'place-details', true, q => {
  const p = S.db.places.find(x => (q.place_id && x.place_id === q.place_id) || (q.place_ref && x.place_ref === q.place_ref)) || fail('Place not found');
  if (p.store_id) return S.store(S.find('stores', p.store_id), q.lat, q.lng);
  return Object.assign(S.place(p, q.lat, q.lng), { menus: [], opening_hours: [], num_comments: 0, num_rating: 0 });
});
route('get', 'store-details', true, (q, me) => {
  const s = S.find('stores', q.store_id) || fail('Store not found');
  return { delegate: !!me && me.delegate === 'true', store: S.store(s, q.lat, q.lng),
    branches: s.branches.map(b => Object.assign({}, b, { distance: S.dist(q.lat, q.lng, b.lat, b.lng) })) };
});
route('get', 'store-comments', true, q => S.db.comments.filter(c => c.store_id === +q.store_id).map(S.comment));

// Orders seen by delegates
const waiting = o => o.status === 'new' && !o.delegate_id;
route('get', 'near-orders', false, (q, me) => {
  if (num(q.lat) !== null && num(q.lng) !== null) { me.lat = num(q.lat); me.lng = num(q.lng); }
  return S.db.orders.filter(o => waiting(o) && o.user_id !== me.id && S.km(q.lat, q.lng, o.receive_lat, o.receive_long) <= S.db.settings.near_km)
    .map(o => S.orderRow(o, q.lat, q.lng)).sort((a, b) => a.distance_to_store - b.distance_to_store);
});
route('get', 'place-orders', false, q => S.db.orders.filter(o => waiting(o)
  && ((num(q.store_id) > 0 && o.store_id === +q.store_id) || (q.place_id && o.place_id === q.place_id)))
  .map(o => S.orderRow(o, q.lat, q.lng)));
route('get', 'order-details', false, (q, me) => S.orderDetails(order(q.order_id), q.lat ?? me.lat, q.lng ?? me.lng));
route('post', 'create-offer', false, (q, me) => {
  need(q, 'order_id', 'price');
  const o = order(q.order_id);
  if (me.delegate !== 'true') fail('Only delegates can send offers');
  if (o.user_id === me.id) fail('You can not bid on your own order');
  if (!waiting(o)) fail('This order is no longer open');
  const f = S.db.offers.find(x => x.order_id === o.id && x.delegate_id === me.id && x.status === 'new')
    || S.add('offers', { order_id: o.id, delegate_id: me.id, status: 'new' });
  Object.assign(f, { price: String(q.price), lat: num(q.lat), lng: num(q.lng) });
  S.notify(o.user_id, 'applyBid', o, { bid_id: f.id });
  return say('Your offer was sent');
});

// Orders seen by clients
route('post', 'create-order', false, (q, me, req) => {
  need(q, 'receive_lat', 'receive_long', 'deliver_lat', 'deliver_long', 'details');
  const st = num(q.store_id) > 0 ? S.find('stores', q.store_id) || fail('Store not found') : null;
  const o = S.add('orders', { user_id: me.id, delegate_id: null, store_id: st ? st.id : null, place_id: q.place_id || (st && st.place_id) || null,
    place_ref: q.place_ref || null, place_name: q.place_name || (st ? st.name : q.receive_address), place_icon: q.place_icon || (st ? st.icon : '@/img/place.png'),
    receive_address: q.receive_address || '', receive_lat: num(q.receive_lat), receive_long: num(q.receive_long),
    deliver_address: q.deliver_address || '', deliver_lat: num(q.deliver_lat), deliver_long: num(q.deliver_long),
    deliver_time: q.deliver_time || '1', min_price: num(q.min_price) || 0, max_price: num(q.max_price) || 0, details: q.details,
    images: stored(req), status: 'new', price: null, cost: '0', have_invoice: 'false', payment_status: 0 });
  S.db.users.filter(u => u.delegate === 'true' && u.id !== me.id && S.km(u.lat, u.lng, o.receive_lat, o.receive_long) <= S.db.settings.near_km)
    .forEach(u => S.notify(u.id, st ? 'newStoreOrder' : 'newOrder', o, st ? { place_id: st.id } : {}));
  return say('Your order was sent', { order_id: o.id });
}, upload);
route('get', 'order-offers', false, (q, me) => S.db.offers.filter(f => f.order_id === asSide(order(q.order_id), me).id && f.status !== 'refuse').map(S.offer));
route('get', 'offer-details', false, q => S.offer(S.find('offers', q.bid_id) || fail('Offer not found')));
route('post', 'offer-action', false, (q, me) => {
  const f = S.find('offers', q.bid_id) || fail('Offer not found'), o = asClient(order(f.order_id), me);
  if (f.status !== 'new' || !waiting(o)) fail('This offer is no longer open');
  if (q.action === 'refuse') { S.drop('offers', x => x === f); return say('Offer refused', { conversation_id: 0 }); }
  if (q.action !== 'agree') fail('Unknown action');
  f.status = 'agree';
  S.drop('offers', x => x.order_id === o.id && x !== f);
  Object.assign(o, { delegate_id: f.delegate_id, price: f.price, status: 'accepted' });
  const c = S.add('conversations', { order_id: o.id, client_id: o.user_id, delegate_id: f.delegate_id, closed: false });
  S.notify(f.delegate_id, 'agreeBid', o);
  return say('Offer accepted', { conversation_id: c.id });
});

// Conversation and the order's course
route('get', 'conversation', false, (q, me) => {
  const c = S.find('conversations', q.conversation_id) || fail('Conversation not found');
  if (![c.client_id, c.delegate_id].includes(me.id)) fail('Not your conversation');
  const o = order(c.order_id);
  live(o);
  if (c.closed) fail('This order has left this conversation');
  return S.conversation(c, me);
});
route('post', 'cancel-order', false, (q, me) => {
  const o = asClient(order(q.order_id), me);
  live(o); noBill(o);
  Object.assign(o, { status: 'cancelled', reason_id: num(q.reason_id) });
  closeConv(o, 'cancelOrder', o.delegate_id);
  return say('The order was cancelled');
});
route('post', 'withdraw-order', false, (q, me) => {
  const o = asDelegate(order(q.order_id), me);
  live(o); noBill(o);
  closeConv(o, 'withdrawOrder', o.user_id);
  S.drop('offers', f => f.order_id === o.id);
  Object.assign(o, { status: 'new', delegate_id: null, price: null });
  return say('You withdrew from the order');
});
route('post', 'payment-cash', false, (q, me) => {
  const o = asSide(order(q.order_id), me);
  live(o);
  Object.assign(o, { payment_status: 1, payment_method: 'cash' });
  return say('Cash payment recorded');
});
route('post', 'finish-order', false, (q, me) => {
  const o = asDelegate(order(q.order_id), me);
  live(o);
  o.status = 'finished';
  S.notify(o.user_id, 'finishOrder', o);
  return say('The order was delivered');
});
route('post', 'upload-file', false, (q, me, req) => {
  const f = (req.files || [])[0] || fail('file is required');
  return say('Uploaded', { name: f.filename, url: '@/chatuploads/' + f.filename });
}, upload);
route('post', 'create-invoice', false, (q, me, req) => {
  need(q, 'order_id', 'cost');
  const o = asDelegate(order(q.order_id), me), img = stored(req)[0] || fail('image is required');
  live(o);
  Object.assign(o, { have_invoice: 'true', cost: String(num(q.cost) || 0), price: String(num(q.price) ?? o.price), invoice: img });
  S.notify(o.user_id, 'createInvoice', o);
  return say('The bill was sent');
}, upload);
route('post', 'rate-user', false, (q, me) => {
  const o = asSide(order(q.order_id), me);
  S.add('comments', { user_id: me.id, to_user: o.user_id === me.id ? o.delegate_id : o.user_id, order_id: o.id, rate: num(q.rate) || 0, comment: q.comment || '' });
  return say('Thanks for your rating');
});
route('post', 'complaint', false, (q, me) => {
  need(q, 'text');
  S.add('complaints', { user_id: me.id, order_id: asSide(order(q.order_id), me).id, text: q.text });
  return say('Your complaint was sent');
});

// Sadad payment page
app.get('/sadad', (req, res) => {
  const o = S.find('orders', req.query.order_id);
  if (!o) return res.status(404).send('Order not found');
  res.send(`<!doctype html><html><body><h3>Order #${o.id}</h3><p>Total: ${+(o.price || 0) + +(o.cost || 0)} SAR</p>`
    + `<form method="post" action="/sadad"><input type="hidden" name="order_id" value="${o.id}"><button type="submit">Pay</button></form></body></html>`);
});
app.post('/sadad', (req, res) => {
  const o = S.find('orders', req.body.order_id);
  if (!o) return res.status(404).send('Order not found');
  Object.assign(o, { payment_status: 1, payment_method: 'sadad' });
  res.redirect('/sadad/done');
});
app.get('/sadad/done', (req, res) => res.send('<!doctype html><html><body><h3>Paid</h3></body></html>'));
app.use('/api', (req, res) => res.status(404).json({ status: false, msg: 'Unknown endpoint', data: null }));

// Socket events (Constant.EmitKeyWord)
const server = http.createServer(app), io = require('socket.io')(server);
const json = d => { try { return typeof d === 'string' ? JSON.parse(d) : d || {}; } catch (e) { return {}; } };
io.on('connection', s => {
  s.on('adduser', d => { d = json(d); s.join('user:' + d.user_id); if (d.conversation_id) s.join('conversation:' + d.conversation_id); });
  s.on('sendmessage', d => {
    d = json(d);
    const c = S.find('conversations', d.conversation_id), from = +d.sender_id;
    if (!c || ![c.client_id, c.delegate_id].includes(from)) return;
    const m = S.add('messages', { conversation_id: c.id, sender_id: from, receiver_id: from === c.client_id ? c.delegate_id : c.client_id,
      type: d.type || 'text', content: d.content == null ? '' : String(d.content), path: d.path == null ? '' : String(d.path) });
    s.to('user:' + m.receiver_id).emit('message', m);
  });
  s.on('addtracker', d => s.join('order:' + json(d).order_id));
  s.on('updatelocation', d => {
    d = json(d);
    const o = S.find('orders', d.order_id), at = { order_id: +d.order_id, lat: num(d.lat), lng: num(d.lng) };
    if (!o || at.lat === null || at.lng === null) return;
    const u = S.find('users', o.delegate_id);
    if (u) Object.assign(u, { lat: at.lat, lng: at.lng });
    io.to('order:' + o.id).emit('trackorder', at);
  });
});

const port = +process.env.PORT || 4481;
server.listen(port, '127.0.0.1', () => console.log(`backend stand-in on http://127.0.0.1:${port}`));
